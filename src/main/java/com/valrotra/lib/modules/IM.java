/*
 * Runtime field annotation marking a field for Module.loadAnnotationModules to fill with a new
 * Module. value picks the class; the EMPTY_MODULE default means the field's declared type is used.
 */
package com.valrotra.lib.modules;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Target(value = { ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface IM {
    Class<? extends Module> value() default EMPTY_MODULE.class;

    static class EMPTY_MODULE extends Module {
        @Override
        protected void onLoad(Parameter parameter) {
        }

        @Override
        protected void onDump() {
        }
    }
}
