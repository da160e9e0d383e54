/*
 * Converts the model's single enabled flag to and from JSON; the untyped encode overload casts to
 * the model and forwards to the typed one.
 */
package com.telmezo.data.parsers;

import com.telmezo.data.json.JsonDecoder;
import com.telmezo.data.json.JsonEncoder;
import com.telmezo.data.models.EpidemicSound;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class EpidemicSoundJsonParser
{
    public final static JsonEncoder ENCODER = new JsonEncoder() {
        public JSONObject encode(Object object) throws JSONException
        {
            return encode((EpidemicSound) object);
        }

        public JSONObject encode(EpidemicSound es) throws JSONException
        {
            // Check params
            if (es == null) {
                return null;
            }

            // Convert to json data
            JSONObject json = new JSONObject();

            // The flag is always written as a boolean, so encoded output always carries this key.
            json.put("enabled", es.isEnabled());

            // Return json data
            return json;
        }
    };


    public final static JsonDecoder DECODER = new JsonDecoder() {
        public EpidemicSound decode(JSONObject json) throws JSONException
        {
            try {
                // Convert to model instance
                EpidemicSound es = new EpidemicSound();

                // A missing or null enabled key decodes as false, so a round trip keeps the flag
                // either way; a value that isn't a boolean throws and is rewrapped below.
                es.setEnabled(json.isNull("enabled") ? false : json.getBoolean("enabled"));

                // Return model instance
                return es;

            } catch (JSONException e) {
                throw new JSONException("Unable to parse EpidemicSound JSON: " + e.getMessage());
            }
        }
    };
}
