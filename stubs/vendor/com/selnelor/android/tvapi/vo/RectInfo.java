// Stand-in for the TV chip SDK (absent here): a window rectangle (x, y, width, height).
package com.selnelor.android.tvapi.vo;

public class RectInfo {
    private int x, y, w, h;

    public int getX() {
        return x;
    }

    public void setX(int value) {
        x = value;
    }

    public int getY() {
        return y;
    }

    public void setY(int value) {
        y = value;
    }

    public int getW() {
        return w;
    }

    public void setW(int value) {
        w = value;
    }

    public int getH() {
        return h;
    }

    public void setH(int value) {
        h = value;
    }
}
