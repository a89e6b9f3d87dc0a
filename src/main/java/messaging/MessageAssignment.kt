package messaging

data class MessageAssignment(val message: ChatMessage) : Assignment
