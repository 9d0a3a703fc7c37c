// Stand-in for RongCloud IM 2.x: thrown when a registered message class has no @MessageTag.
package io.rong.imlib;

public class AnnotationNotFoundException extends Exception {
    public AnnotationNotFoundException(String message) {
        super(message);
    }
}
