// Stand-in for com.github.anzewei:parallaxbacklayout (not served): the annotation that marks an
// Activity for edge swipe-back; no gesture is installed here.
package com.github.anzewei.parallaxbacklayout;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ParallaxBack {
    Edge edge() default Edge.LEFT;

    Layout layout() default Layout.PARALLAX;

    enum Edge { LEFT, RIGHT, TOP, BOTTOM }

    enum Layout { COVER, PARALLAX, SLIDE }
}
