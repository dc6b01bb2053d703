/*
 * Wraps one text, firstTxt, and bases equality and hashing on that text.
 */
package com.selrelix.kongxia.model.bean;

public class ItemLine {
    private String firstTxt;

    public String getFirstTxt() {
        return firstTxt;
    }

    public void setFirstTxt(String firstTxt) {
        this.firstTxt = firstTxt;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof ItemLine){
            ItemLine codeStr =(ItemLine)obj;
            // Two lines are equal when the other's text is non-null and matches, for example both
            // "A". Otherwise only the same instance counts as equal, through Object.equals.
            if (codeStr.getFirstTxt() != null && codeStr.getFirstTxt().equals(firstTxt)) {
                return true;
            }
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return firstTxt == null ? 0 : firstTxt.hashCode();
    }
}
