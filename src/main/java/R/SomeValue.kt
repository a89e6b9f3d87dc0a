/*
 * A ChatState that holds one Conversation and compares by value. Two instances are equal and share
 * a hash when their conversations are equal; toString labels it ChattingState.
 */
package R

import app.chat.model.Conversation

class SomeValue(val conversation: Conversation) : ChatState() {
    
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SomeValue) {
            return false
        }
        if (conversation != other.conversation) {
            return false
        }
        return true
    }
    
    override fun hashCode(): Int {
        return conversation.hashCode()
    }
    
    override fun toString(): String {
        return "ChattingState(conversation=$conversation)"
    }
    
}
