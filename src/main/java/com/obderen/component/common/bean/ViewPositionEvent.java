package com.obderen.component.common.bean;

/**
 * Where a tapped book cover stands on screen, for the open-book animation: its size, where it is
 * now and where it was first laid out, its cover address and its position in the list.
 */
public class ViewPositionEvent {
    public int width;
    public int height;
    public int currentViewLocationX;
    public int currentViewlocationY;
    public int firstViewLocationX;
    public int firstViewLocationY;
    public int position;
    public String cover;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFirstViewLocationX() {
        return firstViewLocationX;
    }

    public int getFirstViewLocationY() {
        return firstViewLocationY;
    }

    public String getCover() {
        return cover;
    }
}
