/*
 * Holds the tags of the current and previous fragments as plain mutable values, with no checks on
 * what is set.
 */
package mx.com.renveren.enserialhd.Extras;

/**
 * Estados de fragmentos
 */

public class StateFragment
{
    /**
     * The fields are package-private, so code in the same package can read them without the
     * getters.
     */
    String currentFragmentTag;
    String oldFragmentTag;

    public StateFragment(String currentFragmentTag, String oldFragmentTag) {
        this.currentFragmentTag = currentFragmentTag;
        this.oldFragmentTag = oldFragmentTag;
    }

    public String getCurrentFragmentTag() {
        return currentFragmentTag;
    }

    public void setCurrentFragmentTag(String currentFragmentTag) {
        this.currentFragmentTag = currentFragmentTag;
    }

    public String getOldFragmentTag() {
        return oldFragmentTag;
    }

    public void setOldFragmentTag(String oldFragmentTag) {
        this.oldFragmentTag = oldFragmentTag;
    }
}
