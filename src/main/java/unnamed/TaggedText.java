/*
 * Holds a code with either a text or a label and detail pair. The two-argument constructor leaves
 * label and detail null, and the three-argument constructor leaves text null.
 */
package unnamed;

import com.valrotra.lib.modules.IProguardFree;

public final class TaggedText implements IProguardFree{

    private String text;
    private int code;
    private String label;
    private String detail;

    public TaggedText(int code,String label,String detail) {
        this.code = code;
        this.label = label;
        this.detail = detail;
    }

    public TaggedText(int code, String text) {
        this.code = code;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }

    public String getDetail() {
        return detail;
    }
}
