/*
 * Holds one tag object; the position argument is accepted but not stored.
 */
package app.ui;

public class TagHolder {
    public Object tag;
    public TagHolder(int position,Object triggerPoint) {
        this.tag = triggerPoint;
    }
}
