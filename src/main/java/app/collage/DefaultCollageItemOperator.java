package app.collage;

import com.zenbetix.photocollagemaker.bean.CollageItem;

import java.util.function.UnaryOperator;

// Replaces any item with the default collage item.
public final class DefaultCollageItemOperator implements UnaryOperator {
    @Override
    public final Object apply(Object obj) {
        return CollageItem.getCollageItemDefault();
    }
}
