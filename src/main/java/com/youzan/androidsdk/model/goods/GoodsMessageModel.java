package com.youzan.androidsdk.model.goods;

/**
 * A message that the buyer leaves with a goods: its label, its kind (text, number, tel, email)
 * and whether it must be given.
 */
public class GoodsMessageModel {

    private String name;
    private String type;
    /**
     * False when the answer omits it, so the message is then optional.
     */
    private boolean required;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public boolean isRequired() {
        return required;
    }
}
