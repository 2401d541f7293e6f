// Stand-in for the support library's android.support.v4.widget.EdgeEffectCompat, for the calls in
// twowayview's classes.jar: wraps a platform android.widget.EdgeEffect. The boolean results tell
// the caller whether the view has to be drawn again.
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.EdgeEffect;

public class EdgeEffectCompat {

    private final EdgeEffect mEdgeEffect;

    public EdgeEffectCompat(Context context) {
        mEdgeEffect = new EdgeEffect(context);
    }

    public void setSize(int width, int height) {
        mEdgeEffect.setSize(width, height);
    }

    public boolean isFinished() {
        return mEdgeEffect.isFinished();
    }

    public void finish() {
        mEdgeEffect.finish();
    }

    public boolean onPull(float deltaDistance) {
        mEdgeEffect.onPull(deltaDistance);
        return true;
    }

    public boolean onRelease() {
        mEdgeEffect.onRelease();
        return !mEdgeEffect.isFinished();
    }

    public boolean onAbsorb(int velocity) {
        mEdgeEffect.onAbsorb(velocity);
        return true;
    }

    public boolean draw(Canvas canvas) {
        return mEdgeEffect.draw(canvas);
    }
}
