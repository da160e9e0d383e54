package com.telmezo.android.radio.transition;

import android.animation.TypeEvaluator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import java.lang.reflect.Field;

import org.slf4j.LoggerFactory;

/**
 * This mutation applies changes to View's LayoutParams fields.
 */
public class ViewLayoutMutation extends ViewMutationBase {

    private final String _property;
    private final View _view;
    private Field _field;

    public ViewLayoutMutation(
        int startAt,
        int endAt,
        float from,
        float to,
        View view,
        String property) {

        this(startAt, endAt, from, to, view, property, null);
    }

    public ViewLayoutMutation(
        int startAt,
        int endAt,
        float from,
        float to,
        View view,
        String property,
        TypeEvaluator evaluator) {

        this(startAt, endAt, from, to, view, property, evaluator, null);
    }

    public ViewLayoutMutation(
        int startAt,
        int endAt,
        float from,
        float to,
        View view,
        String property,
        TypeEvaluator evaluator,
        Interpolator interpolator) {

        super(startAt, endAt, from, to, evaluator, interpolator);

        // Setup members
        _property = property;
        _view = view;

        _setupField();
    }

    private void _setupField() {
        ViewGroup.LayoutParams params;
        Class classType;

        // Get LayoutParams
        params = _view.getLayoutParams();
        // The view must already have LayoutParams. The field is looked up once, as a public field
        // on their runtime class at construction, such as "width" or "height".
        classType = params.getClass();

        // Try to find the field
        try {_field = classType.getField(_property);}
        catch(NoSuchFieldException e) {
            LoggerFactory.getLogger(ViewLayoutMutation.class).debug(
                "NO FIELD FOUND: " + _property); }
    }

    // ----------------------------------------------
    // > Update
    // ----------------------------------------------

    protected void _update(Number value) {
        ViewGroup.LayoutParams params;

        // If no field was found at construction, every update is skipped.
        if(_field == null) {return;}

        // LayoutParams are read again on each update rather than cached.
        params = _view.getLayoutParams();

        // An int field takes the value truncated, so 12.8 writes 12; a float field, such as a
        // weight, takes it whole. An unchanged value skips setLayoutParams and the re-layout it
        // requests.
        try {
            // Avoid changing layout params if the provided value doesn't change
            // current value in LayoutParams
            if(_field.getType() == float.class) {
                if(_field.getFloat(params) == value.floatValue()) {return;}

                // Update the field
                _field.setFloat(params, value.floatValue());
            } else {
                if(_field.getInt(params) == value.intValue()) {return;}

                // Update the field
                _field.setInt(params, value.intValue());
            }

            // Force changes on View
            _view.setLayoutParams(params);
        }
        catch(IllegalAccessException e) {}
    }
}
