/*
 * Drives a numeric property of any object through reflection, by calling its public set method
 * with the value ViewMutationBase computes for each position. The constructor resolves the setter
 * once, from the property name and the runtime class of the from value, and may fall back to
 * another numeric parameter type; the type it settles on is kept in _propertyClass. Each _update
 * converts the computed Number to that type before invoking the setter. When no setter was found,
 * updates do nothing.
 */
package com.telmezo.android.radio.transition;

import android.animation.TypeEvaluator;
import android.view.animation.Interpolator;

import java.lang.reflect.Method;

import org.slf4j.LoggerFactory;

/**
 * View mutation involving a set method.
 */
public class ViewPropertyMutation extends ViewMutationBase {
    /**
     * Search order for a Float start value: float is tried first, then the other numeric types, so
     * a setter taking float wins over one taking double or int when both exist.
     */
    private static final Class[] FLOAT_VARIANTS = {
            Float.TYPE,
            Float.class,
            Double.TYPE,
            Integer.TYPE,
            Double.class,
            Integer.class
    };

    /**
     * For an Integer start value int is tried first; if the object only has, say, setX(float), the
     * third entry matches and intermediate values reach it as floats rather than truncated ints.
     */
    private static final Class[] INTEGER_VARIANTS = {
            Integer.TYPE,
            Integer.class,
            Float.TYPE,
            Double.TYPE,
            Float.class,
            Double.class
    };

    private static final Class[] DOUBLE_VARIANTS = {
            Double.TYPE,
            Double.class,
            Float.TYPE,
            Integer.TYPE,
            Float.class,
            Integer.class
    };

    private final Object _object;
    private Method _setter;
    /**
     * Starts as the runtime class of the from value and is replaced by the parameter type of the
     * setter found, which _convertValue then targets.
     */
    private Class _propertyClass;

    public ViewPropertyMutation(
            int startAt,
            int endAt,
            Number from,
            Number to,
            Object object,
            String property) {
        this(startAt, endAt, from, to, object, property, null);
    }

    public ViewPropertyMutation(
            int startAt,
            int endAt,
            Number from,
            Number to,
            Object object,
            String property,
            TypeEvaluator evaluator) {
        this(startAt, endAt, from, to, object, property, evaluator, null);
    }

    public ViewPropertyMutation(
            int startAt,
            int endAt,
            Number from,
            Number to,
            Object object,
            String property,
            TypeEvaluator evaluator,
            Interpolator interpolator) {
        super(startAt, endAt, from, to, evaluator, interpolator);

        // Setup members
        _object = object;
        // Throws NullPointerException when from is null; the runtime class, not the declared
        // Number type, decides which variant list is searched.
        _propertyClass = from.getClass();

        // Setup setter method
        _setupSetter(
                object.getClass(),
                property);
    }

    // ----------------------------------------------
    // > Update
    // ----------------------------------------------

    protected void _update(Number value) {
        if (_setter == null) return;

        // Convert the value to the type accepted by the setter
        if ((value = _convertValue(value)) == null) return;

        try {
            // Boxed Float, Double or Integer values are unboxed by Method.invoke when the setter
            // takes a primitive.
            _setter.invoke(_object, value);
        } catch (Exception e) {
        }
    }

    // ----------------------------------------------
    // > Setup setter method
    // ----------------------------------------------

    private void _setupSetter(
            Class objectClass,
            String property) {
        String setterName;
        Class[] classChoices;
        // A one-element array reused as the parameter list for each getMethod lookup; only its
        // single entry changes per attempt.
        Class[] variant = {null};

        // Setup the setter method name
        setterName = _getSetterMethodName(property);

        // Setup the list of possible class choices: every class, except for
        // floats, integers and doubles, which also support the other numeric types
        if (_propertyClass.equals(Float.class)) {
            classChoices = FLOAT_VARIANTS;
        } else if (_propertyClass.equals(Integer.class)) {
            classChoices = INTEGER_VARIANTS;
        } else if (_propertyClass.equals(Double.class)) {
            classChoices = DOUBLE_VARIANTS;
        } else {
            // Any other Number type, such as Long, is tried only as itself; _convertValue has no
            // case for it, so even a setter found this way is never called.
            classChoices = new Class[]{_propertyClass};
        }

        // Try to find the setter method, looping for each possible class
        for (Class choice : classChoices) {
            variant[0] = choice;
            try {
                // getMethod finds only public methods, including inherited ones; the first match
                // in list order is kept and the loop stops.
                _setter = objectClass.getMethod(setterName, variant);
                _propertyClass = choice;
                return;
            } catch (NoSuchMethodException e) {
            }
        }

        // Reached when no variant matched; _setter stays null and every later _update returns at
        // once.
        LoggerFactory.getLogger(ViewPropertyMutation.class).debug(
                "NO METHOD FOUND: " + setterName);
    }

    private String _getSetterMethodName(String property) {
        // Capitalizes only the first character, so "translationY" becomes "setTranslationY"; an
        // empty property throws StringIndexOutOfBoundsException.
        return (
                "set"
                        + Character.toUpperCase(property.charAt(0))
                        + property.substring(1));
    }

    /**
     * At either end of the range ViewMutationBase passes the original from or to object, which may
     * be an Integer while the setter takes float, so conversion is needed there as well as for
     * interpolated values.
     */
    private Number _convertValue(Number value) {
        if (_propertyClass.equals(Float.class)
                || _propertyClass.equals(Float.TYPE))
            return value.floatValue();
        else if (_propertyClass.equals(Double.class)
                || _propertyClass.equals(Double.TYPE))
            return value.doubleValue();
        else if (_propertyClass.equals(Integer.class)
                || _propertyClass.equals(Integer.TYPE))
            return value.intValue();
        else return null;
    }
}
