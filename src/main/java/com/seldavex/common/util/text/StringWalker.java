/*
 * Walks a cursor over a string: the search methods move begin just past the first character of a
 * match at or after begin, pick returns the text from begin to the end, and the right* methods
 * test what starts at begin.
 */
package com.seldavex.common.util.text;

public class StringWalker {

    String text;
    final String frozen;
    int begin;
    int end;

    public StringWalker(String text) {
        frozen = text;
        this.text = text;
        end = text.length();
    }

    public static StringWalker of(String text) {
        return new StringWalker(text);
    }

    public String pick() {
        return frozen.substring(begin,end);
    }

    public StringWalker forwardTo(char lookingFor) {
        int index = text.indexOf(lookingFor, begin);

        // A missing match leaves begin where it was, so a chain of calls just skips that step.
        if(isNotFound(index)) return this;

        // For "a.b.c", forwardTo('.') sets begin to 2 and pick gives "b.c"; a second call sets
        // begin to 4 and gives "c".
        begin = Math.min(index + 1,end);

        return this;

    }

    private boolean isNotFound(int index) {
        if( index < 0 || index > end)
            return true;
        else
            return false;
    }

    public StringWalker forwardTo(String lookingFor) {
        int index = text.indexOf(lookingFor, begin);

        if(isNotFound(index)) return this;

        // Advances by one, not by the length of lookingFor, so for "ab::cd", forwardTo("::") sets
        // begin to 3 and pick gives ":cd".
        begin = Math.min(index + 1,end);

        return this;
    }

    public boolean rightAfter(char lookingFor) {
        return frozen.substring(begin).startsWith(String.valueOf(lookingFor));
    }

    public boolean rightAfter(String lookingFor) {
        return frozen.substring(begin).startsWith(lookingFor);
    }

    public StringWalker backwardTo(char lookingFor) {
        // Searches from begin toward the end, the same way forwardTo does.
        int index = text.indexOf(lookingFor, begin);

        if(isNotFound(index)) return this;

        begin = Math.min(index + 1, end);

        return this;
    }

    public StringWalker backwardTo(String lookingFor) {
        int index = text.indexOf(lookingFor,begin);

        if(isNotFound(index)) return this;

        begin = Math.min(index + 1,end);

        return this;
    }

    public boolean rightBefore(char lookingFor) {
        return frozen.substring(begin).startsWith(String.valueOf(lookingFor));
    }

    public boolean rightBefore(String lookingFor) {
        return frozen.substring(begin).startsWith(lookingFor);
    }
}
