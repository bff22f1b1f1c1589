/*
 * Turns a house's room, hall and toilet entries into display text, and maps support keys to icons.
 * The three getHouseType methods share one pattern: each entry's type is mapped to a
 * HouseBaseType, unknown types are skipped, positive counts are summed per kind, and each nonzero
 * total is appended with its unit string from resources, always in room, hall, toilet order. The
 * icon methods load an image resource array, turn a key such as x_feature_2 into a flat index into
 * it, and fall back to the no-support image when that index is invalid.
 */
package com.rensarel.smarttradetwo.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.content.ContextCompat;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.bean.house_short_rent.HouseBaseTypeInfo;
import com.rensarel.smarttradetwo.myenum.HouseBaseType;

import java.util.List;

public class HouseRentUtil {

    /**
     * Writes each total as the chinese_number array element at that index. Each entry's count, and
     * then each total, must be greater than 0 and less than the array length. For example, bedroom
     * entries of 1 and 2 give a room total of 3, and element 3 is written.
     */
    public static String getHouseTypeChineseNumber(List<HouseBaseTypeInfo> houseBaseTypeInfos) {
        Context context = BaseApplication.getInstance();
        String[] chineseNumbers = context.getResources().getStringArray(R.array.chinese_number);

        int roomCount = 0, hallCount = 0, toiletCount = 0;
        for (HouseBaseTypeInfo typeInfo : houseBaseTypeInfos) {
            // Entries whose type maps to no HouseBaseType are skipped. Enum kinds without a case
            // below are ignored as well, because the switch has no default.
            HouseBaseType houseBaseType = HouseBaseType.getEnum(typeInfo.getType());
            if (houseBaseType == null) {
                continue;
            }
            switch (houseBaseType) {
                case Bedroom:
                    if (typeInfo.getNum() > 0 && typeInfo.getNum() < chineseNumbers.length)
                        roomCount += typeInfo.getNum();
                    break;
                case Toilet:
                    if (typeInfo.getNum() > 0 && typeInfo.getNum() < chineseNumbers.length)
                        toiletCount += typeInfo.getNum();
                    break;
                case SittingRoom:
                    if (typeInfo.getNum() > 0 && typeInfo.getNum() < chineseNumbers.length)
                        hallCount += typeInfo.getNum();
                    break;
            }
        }

        StringBuilder sbExpandInfo = new StringBuilder();
        // A total can reach the array length even when every single entry passed the check above,
        // and such a total is dropped entirely rather than capped.
        if (roomCount > 0 && roomCount < chineseNumbers.length)
            sbExpandInfo.append(chineseNumbers[roomCount]).append(context.getString(R.string.room_number));
        if (hallCount > 0 && hallCount < chineseNumbers.length)
            sbExpandInfo.append(chineseNumbers[hallCount]).append(context.getString(R.string.hall_number));
        if (toiletCount > 0 && toiletCount < chineseNumbers.length)
            sbExpandInfo.append(chineseNumbers[toiletCount]).append(context.getString(R.string.toilet_number));

        return sbExpandInfo.toString();
    }

    /**
     * Sums the same way as the Chinese-number version but writes digits, so there is no upper
     * limit. An empty list or all-zero counts gives an empty string.
     */
    public static String getHouseTypeArabicNumber(List<HouseBaseTypeInfo> houseBaseTypeInfos) {
        Context context = BaseApplication.getInstance();

        int roomCount = 0, hallCount = 0, toiletCount = 0;
        for (HouseBaseTypeInfo typeInfo : houseBaseTypeInfos) {
            HouseBaseType houseBaseType = HouseBaseType.getEnum(typeInfo.getType());
            if (houseBaseType == null) {
                continue;
            }
            switch (houseBaseType) {
                case Bedroom:
                    if (typeInfo.getNum() > 0)
                        roomCount += typeInfo.getNum();
                    break;
                case Toilet:
                    if (typeInfo.getNum() > 0)
                        toiletCount += typeInfo.getNum();
                    break;
                case SittingRoom:
                    if (typeInfo.getNum() > 0)
                        hallCount += typeInfo.getNum();
                    break;
            }
        }

        StringBuilder sbExpandInfo = new StringBuilder();
        if (roomCount > 0)
            sbExpandInfo.append(roomCount).append(context.getString(R.string.room_number));
        if (hallCount > 0)
            sbExpandInfo.append(hallCount).append(context.getString(R.string.hall_number));
        if (toiletCount > 0)
            sbExpandInfo.append(toiletCount).append(context.getString(R.string.toilet_number));

        return sbExpandInfo.toString();
    }

    /**
     * Only bedrooms and sitting rooms are summed. Toilet entries match no case and are ignored.
     */
    public static String getHouseTypeArabicNumberWithoutToilet(List<HouseBaseTypeInfo> houseBaseTypeInfos) {
        Context context = BaseApplication.getInstance();

        int roomCount = 0, hallCount = 0;
        for (HouseBaseTypeInfo typeInfo : houseBaseTypeInfos) {
            HouseBaseType houseBaseType = HouseBaseType.getEnum(typeInfo.getType());
            if (houseBaseType == null) {
                continue;
            }
            switch (houseBaseType) {
                case Bedroom:
                    if (typeInfo.getNum() > 0)
                        roomCount += typeInfo.getNum();
                    break;
                case SittingRoom:
                    if (typeInfo.getNum() > 0)
                        hallCount += typeInfo.getNum();
                    break;
            }
        }

        StringBuilder sbExpandInfo = new StringBuilder();
        if (roomCount > 0)
            sbExpandInfo.append(roomCount).append(context.getString(R.string.room_number));
        if (hallCount > 0)
            sbExpandInfo.append(hallCount).append(context.getString(R.string.hall_number));

        return sbExpandInfo.toString();
    }

    /**
     * Any slot without a resource id defaults to the no-support image, so the returned array has
     * one id for every array entry.
     */
    public static int[] getSupportsImageArray(Context context) {
        TypedArray imageArray = context.getResources().obtainTypedArray(R.array.house_short_rent_supports_img);
        int[] markerIds = new int[imageArray.length()];
        for (int i = 0; i < markerIds.length; i++) {
            markerIds[i] = imageArray.getResourceId(i, R.mipmap.img_house_no_support);
        }
        // recycle hands the TypedArray back to the system, so it must come after the last
        // getResourceId.
        imageArray.recycle();
        return markerIds;
    }

    /**
     * Reads the last underscore-separated part as a 1-based number and the second part as a group.
     * Support takes 0 to 31, feature starts at 32 and bed starts at 38. For example, a_support_3
     * gives 2, a_feature_1 gives 32 and a_bed_2 gives 39. Fewer than three parts, a number below
     * 1, or an unknown group gives -1.
     */
    public static int getSupportsRealIndex(String supportType) {
        String[] arrSupport = supportType.split("_");
        // Subtracting 1 turns the 1-based suffix into an index. If parseToInt returns its -1
        // fallback, the index becomes -2 and fails the index >= 0 test.
        int index = StringHelper.parseToInt(arrSupport[arrSupport.length - 1], -1) - 1;
        if (arrSupport.length >= 3 && index >= 0) {
            if (arrSupport[1].equals("support")) {
                return index;
            } else if (arrSupport[1].equals("feature")) {
                return (32 + index);
            } else if (arrSupport[1].equals("bed")) {
                return (32 + 6 + index);
            } else {
                return -1;
            }
        } else {
            return -1;
        }
    }

    /**
     * When judgeContains is false, the real icon is shown whenever the key resolves. When it is
     * true, the real icon also needs isHave to be true. In every other case the no-support image
     * is used. Both branches set bounds to the drawable's minimum size.
     */
    public static Drawable getSupportsDrawable(Context context, String supportType, boolean judgeContains, boolean isHave) {
        // The whole resource array is reloaded on every call.
        int[] pictures = getSupportsImageArray(context);
        Drawable drawable;
        int realIndex = getSupportsRealIndex(supportType);
        // realIndex < pictures.length rejects keys whose computed index lies past the end of the
        // resource array, such as a high bed number.
        if (realIndex != -1 && realIndex < pictures.length && (!judgeContains || isHave)) {
            drawable = ContextCompat.getDrawable(context, pictures[realIndex]);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        } else {
            drawable = ContextCompat.getDrawable(context, R.mipmap.img_house_no_support);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        return drawable;
    }

    /**
     * Stacks topDrawable over a gray circle outline. LayerDrawable draws its layers in array
     * order, so the circle sits behind. The bounds come from the layer set's minimum size, which
     * is the larger of the layers' sizes.
     */
    public static Drawable getLayerDrawable(Context context, Drawable topDrawable) {
        Drawable[] drawables = {ContextCompat.getDrawable(context, R.drawable.circle_stroke_gray), topDrawable};
        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        layerDrawable.setBounds(0, 0, layerDrawable.getMinimumWidth(), layerDrawable.getMinimumHeight());
        return layerDrawable;
    }
}
