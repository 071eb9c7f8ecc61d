/*
 * Annotation holding one string value, kept at runtime so reflection can read it.
 */
package device.helper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface RetainedLabel {
    String value();
}
