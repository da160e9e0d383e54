package com.telmezo.android.radio.transition;

import java.lang.reflect.Method;

import org.slf4j.LoggerFactory;

/**
 * View mutation involving a boolean set method.
 */
public class ViewBooleanMutation extends ViewBooleanMutationBase {
    /**
     * Candidate setter parameter types, tried in order. The primitive form is tried before the
     * boxed one, and the first public setter found wins.
     */
    private static final Class[] BOOLEAN_VARIANTS = {
        Boolean.TYPE,
        Boolean.class
    };

    private final Object _object;
    private Method _setter;
    private Class _propertyClass;

    public ViewBooleanMutation(
        int startAt,
        Boolean from,
        Boolean to,
        Object object,
        String property) {
        super(startAt, from, to);

        // Setup members
        _object = object;
        // from must not be null. Its runtime class picks the setter parameter types tried below.
        _propertyClass = from.getClass();

        // Setup setter method
        _setupSetter(
            object.getClass(),
            property);
    }

    // ----------------------------------------------
    // > Update
    // ----------------------------------------------

    protected void _update(Boolean value) {
        // If no setter was found at construction, every update is silently skipped.
        if(_setter == null) {return;}

        try {_setter.invoke(_object, value);}
        catch(Exception e) {}
    }

    // ----------------------------------------------
    // > Setup setter method
    // ----------------------------------------------

    private void _setupSetter(
        Class objectClass,
        String property) {
        String setterName;
        Class[] classChoices;
        Class[] variant = {null};

        // Setup the setter method name
        setterName = _getSetterMethodName(property);

        // Setup the list of possible class choices: every class, except for
        // booleans, which also support boolean primitive
        if(_propertyClass.equals(Boolean.class))
            classChoices = BOOLEAN_VARIANTS;
        else classChoices = new Class[] {_propertyClass};

        // Try to find the setter method, looping for each possible class
        for(Class choice: classChoices) {
            variant[0] = choice;
            try {
                // getMethod only finds public methods, inherited ones included. On a match,
                // _propertyClass records the accepted parameter type.
                _setter = objectClass.getMethod(setterName, variant);
                _propertyClass = choice;
                return;
            }
            catch(NoSuchMethodException e) {}
        }

        LoggerFactory.getLogger(ViewBooleanMutation.class).debug(
            "NO METHOD FOUND: " + setterName);
    }

    /**
     * property must be non-empty. For example, "enabled" gives "setEnabled".
     */
    private String _getSetterMethodName(String property) {
        return (
            "set"
            + Character.toUpperCase(property.charAt(0))
            + property.substring(1));
    }
}
