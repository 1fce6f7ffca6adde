/*
 * Marks a field with an optional column name, empty by default, and an autoincrement flag, false
 * by default, kept at runtime.
 */
package engine.android.dao.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface DAOPrimaryKey {

	public String column() default "";

	public boolean autoincrement() default false;
}
