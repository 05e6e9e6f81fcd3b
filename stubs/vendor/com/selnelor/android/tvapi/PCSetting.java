// Stand-in for the TV chip SDK (absent here): the VGA / YPbPr timing controls of the board.
package com.selnelor.android.tvapi;

public abstract class PCSetting {
    public abstract int autoAdjust();

    public abstract int getClock();

    public abstract int setClock(int value);

    public abstract int getPhase();

    public abstract int setPhase(int value);

    public abstract int getVPosition();

    public abstract int setVPosition(int value);

    public abstract int getHPosition();

    public abstract int setHPosition(int value);
}
