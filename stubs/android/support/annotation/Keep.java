// Stand-in for the support library's android.support.annotation.Keep: a plain marker annotation
// (it only tells a code shrinker to keep the member); nothing reads it.
package android.support.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Keep {
}
