package textsticker;

/**
 * Applies mode 1 to the sticker view while the touch moves.
 */
public class ModeOneAction extends ModeStickerAction {
    @Override
    public int getMode() {
        return 1;
    }
}
