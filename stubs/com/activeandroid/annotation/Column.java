/*
 * Stand-in for the ActiveAndroid ORM, which no package registry serves: marks a Model field that
 * is stored in a column of the same name; index asks for an index on that column.
 */
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    boolean index() default false;
}
