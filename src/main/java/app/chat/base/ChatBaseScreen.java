package app.chat.base;

import c4.BaseChatScreen;

/**
 * Concrete final subclass with no members of its own; all behaviour comes from the base class.
 */
public final class ChatBaseScreen extends BaseChatScreen {
}
