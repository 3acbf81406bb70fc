/*
 * One-method channel GameScreen uses to send named text commands such as torchOn.
 */
package net.lorvozo.tazer;

public interface IActivityRequestHandler {
    void sendMsg (String body);
}
