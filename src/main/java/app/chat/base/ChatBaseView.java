package app.chat.base;

import b4.BaseChatView;

/**
 * Concrete final subclass with no members of its own; all behaviour comes from the base class.
 */
public final class ChatBaseView extends BaseChatView {
}
