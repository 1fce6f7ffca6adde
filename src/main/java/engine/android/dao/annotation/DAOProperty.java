/*
 * Marks a field with an optional column name, empty by default, kept at runtime so reflection can
 * read it.
 */
package engine.android.dao.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注字段
 * 
 * @see DAOTable
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface DAOProperty {

	public String column() default "";
}
