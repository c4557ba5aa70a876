package textsticker;

/**
 * Applies mode 3 to the sticker view while the touch moves.
 */
public class ModeThreeAction extends ModeStickerAction {
    @Override
    public int getMode() {
        return 3;
    }
}
