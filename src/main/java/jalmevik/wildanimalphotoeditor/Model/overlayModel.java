/*
 * A fixed pair of ints, thum and frame, set once in the constructor and read through getters.
 */
package jalmevik.wildanimalphotoeditor.Model;

/**
 * One overlay choice: its thumbnail and the overlay drawn over the frame.
 */
public class overlayModel {
    private int thum, frame;

    public overlayModel(int thum, int frame) {
        this.thum = thum;
        this.frame = frame;
    }

    public int getThum() {
        return thum;
    }

    public int getFrame() {
        return frame;
    }
}
