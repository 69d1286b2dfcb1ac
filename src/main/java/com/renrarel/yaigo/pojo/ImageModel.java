package com.renrarel.yaigo.pojo;

/**
 * One image picked for a chat message: its path or URI text and whether it is selected.
 */
public class ImageModel {

    private String image;
    private boolean selected;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
