/*
 * Marks a type with an optional table name, empty by default, kept at runtime so reflection can
 * read it.
 */
package engine.android.dao.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注表名称
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface DAOTable {

	public String name() default "";
}
