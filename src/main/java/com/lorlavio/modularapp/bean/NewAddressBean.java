/*
 * Models one region as a tree node: a name, a code and a list of child regions of the same type,
 * as in the JSON sample below. It implements Parcelable so a whole tree can be passed between
 * Android components. writeToParcel writes name, code and then the child list, and the Parcel
 * constructor reads them back in that same order. Children are written and rebuilt through
 * CREATOR, so the round trip recurses down every level of the tree.
 */
package com.lorlavio.modularapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class NewAddressBean implements Parcelable {

    /**
     * name : 北京市
     * code : 110000
     * spell : bei jing shi
     * shortSpell : bjs
     * firstWordSpell : b
     * headerSpell : b
     * provCityDistCode : 110100
     * childArea : [{"childArea":null,"code":"110101","firstWordSpell":"d","headerSpell":"d","name":"东城区","provCityDistCode":"110101","shortSpell":"dcq","spell":"dong cheng qu"},{"childArea":null,"code":"110102","firstWordSpell":"x","headerSpell":"x","name":"西城区","provCityDistCode":"110102","shortSpell":"xcq","spell":"xi cheng qu"},{"childArea":null,"code":"110105","firstWordSpell":"c","headerSpell":"c","name":"朝阳区","provCityDistCode":"110105","shortSpell":"cyq","spell":"chao yang qu"},{"childArea":null,"code":"110106","firstWordSpell":"f","headerSpell":"f","name":"丰台区","provCityDistCode":"110106","shortSpell":"ftq","spell":"feng tai qu"},{"childArea":null,"code":"110107","firstWordSpell":"s","headerSpell":"s","name":"石景山区","provCityDistCode":"110107","shortSpell":"sjsq","spell":"shi jing shan qu"},{"childArea":null,"code":"110108","firstWordSpell":"h","headerSpell":"h","name":"海淀区","provCityDistCode":"110108","shortSpell":"hdq","spell":"hai dian qu"},{"childArea":null,"code":"110109","firstWordSpell":"m","headerSpell":"m","name":"门头沟区","provCityDistCode":"110109","shortSpell":"mtgq","spell":"men tou gou qu"},{"childArea":null,"code":"110111","firstWordSpell":"f","headerSpell":"f","name":"房山区","provCityDistCode":"110111","shortSpell":"fsq","spell":"fang shan qu"},{"childArea":null,"code":"110112","firstWordSpell":"t","headerSpell":"t","name":"通州区","provCityDistCode":"110112","shortSpell":"tzq","spell":"tong zhou qu"},{"childArea":null,"code":"110113","firstWordSpell":"s","headerSpell":"s","name":"顺义区","provCityDistCode":"110113","shortSpell":"syq","spell":"shun yi qu"},{"childArea":null,"code":"110114","firstWordSpell":"c","headerSpell":"c","name":"昌平区","provCityDistCode":"110114","shortSpell":"cpq","spell":"chang ping qu"},{"childArea":null,"code":"110115","firstWordSpell":"d","headerSpell":"d","name":"大兴区","provCityDistCode":"110115","shortSpell":"dxq","spell":"da xing qu"},{"childArea":null,"code":"110116","firstWordSpell":"h","headerSpell":"h","name":"怀柔区","provCityDistCode":"110116","shortSpell":"hrq","spell":"huai rou qu"},{"childArea":null,"code":"110117","firstWordSpell":"p","headerSpell":"p","name":"平谷区","provCityDistCode":"110117","shortSpell":"pgq","spell":"ping gu qu"},{"childArea":null,"code":"110118","firstWordSpell":"m","headerSpell":"m","name":"密云区","provCityDistCode":"110118","shortSpell":"myq","spell":"mi yun qu"},{"childArea":null,"code":"110119","firstWordSpell":"y","headerSpell":"y","name":"延庆区","provCityDistCode":"110119","shortSpell":"yqq","spell":"yan qing qu"}]
     */

    public String name;
    public String code;
    /**
     * Null for leaf regions, as in the sample where each district has a null childArea; a null
     * list comes back from the parcel as null rather than as an empty list.
     */
    public List<NewAddressBean> childArea;

    /**
     * Must read fields in exactly the order writeToParcel writes them; reordering either side
     * would put values into the wrong fields.
     */
    protected NewAddressBean(Parcel in) {
        name = in.readString();
        code = in.readString();
        // Builds each child through CREATOR, which calls this constructor again, so nested levels
        // are restored one by one.
        childArea = in.createTypedArrayList(NewAddressBean.CREATOR);
    }

    public static final Creator<NewAddressBean> CREATOR = new Creator<NewAddressBean>() {
        @Override
        public NewAddressBean createFromParcel(Parcel in) {
            return new NewAddressBean(in);
        }

        @Override
        public NewAddressBean[] newArray(int size) {
            return new NewAddressBean[size];
        }
    };

    /**
     * Leaves every field null, for parsers or callers that fill the public fields directly.
     */
    public NewAddressBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(code);
        // writeTypedList calls writeToParcel on each child, flattening the whole subtree into this
        // parcel after the parent's name and code.
        parcel.writeTypedList(childArea);
    }



}
