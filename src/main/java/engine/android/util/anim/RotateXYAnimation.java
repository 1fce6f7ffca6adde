/*
 * Animates a view flipping in 3D around its own horizontal or vertical centre line. initialize
 * records the view's centre, and on each frame applyTransformation interpolates an angle, rotates
 * a shared Camera about X or Y, copies the camera's matrix into the transformation and moves the
 * pivot to that centre.
 */
package engine.android.util.anim;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 绕视图中心的X轴或Y轴做三维翻转
 */
public class RotateXYAnimation extends Animation {

    private final float fromDegrees;
    private final float toDegrees;
    /**
     * Defaults to false, so the flip is about the X axis until setRotateY(true) is called.
     */
    private boolean rotateY;

    private float centerX;
    private float centerY;
    private final Camera camera = new Camera();

    public RotateXYAnimation(float fromDegrees, float toDegrees) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
    }

    /**
     * @param rotateY true绕Y轴翻转，false绕X轴翻转
     */
    public RotateXYAnimation setRotateY(boolean rotateY) {
        this.rotateY = rotateY;
        return this;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        centerX = width / 2f;
        centerY = height / 2f;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear blend, e.g. from 0 to 180 at interpolatedTime 0.5 gives 90 degrees.
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
        Matrix matrix = t.getMatrix();

        // save and restore keep rotations from piling up on the shared camera across frames.
        camera.save();
        if (rotateY) {
            camera.rotateY(degrees);
        } else {
            camera.rotateX(degrees);
        }

        camera.getMatrix(matrix);
        camera.restore();

        // Pre-translating by minus the centre and post-translating back makes the rotation pivot
        // on the view centre rather than its top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
