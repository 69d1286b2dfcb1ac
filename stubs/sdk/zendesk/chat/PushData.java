/*
 * Stand-in for Zendesk Chat SDK (not served by any registry reachable here): only the members this app calls.
 * One chat push: who wrote it, the text and its type.
 */
package zendesk.chat;

public class PushData {
    public enum Type { MESSAGE, END }

    private final String author;
    private final String message;
    private final Type type;

    PushData(String author, String message, Type type) {
        this.author = author;
        this.message = message;
        this.type = type;
    }

    public String getAuthor() {
        return author;
    }

    public String getMessage() {
        return message;
    }

    public Type getType() {
        return type;
    }
}
