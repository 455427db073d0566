/*
 * Connects a DrawManager and an AnimationManager: the constructor gives the animation manager the
 * draw manager's indicator and passes itself as the update callback. Each animated Value then
 * arrives in onValueUpdated, goes into the draw manager, and the optional Listener is told that
 * the indicator changed.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.view.indicator;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.indicator.animation.AnimationManager;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.indicator.animation.controller.ValueController;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.indicator.animation.data.Value;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.indicator.draw.DrawManager;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.indicator.draw.data.Indicator;

public class IndicatorManager implements ValueController.UpdateListener {

    public DrawManager drawManager;
    public AnimationManager animationManager;
    public Listener listener;

    public IndicatorManager(Listener listener) {
        this.listener = listener;
        this.drawManager = new DrawManager();
        // The draw manager has to be built first, because its indicator is handed to the animation
        // manager here.
        this.animationManager = new AnimationManager(drawManager.indicator(), this);
    }

    public AnimationManager animate() {
        return animationManager;
    }

    public DrawManager drawer() {
        return drawManager;
    }

    public Indicator indicator() {
        return drawManager.indicator();
    }

    @Override
    public void onValueUpdated(Value value) {
        drawManager.updateValue(value);
        // The listener may be null; the draw manager still receives the value.
        if (listener != null) {
            listener.onIndicatorUpdated();
        }
    }

    public interface Listener {

        void onIndicatorUpdated();

    }

}
