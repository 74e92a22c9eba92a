package com.bririlin.dorvebex.feature.aicommand.session.model

/** The kinds of message of an AI command session. */
enum class MessageType { Text, IntentCard, Status, Custom }

/** Who wrote a message: the user's command or the assistant's answer. */
enum class MessageRole { USER, ASSISTANT }

/** A message's progress: the answer still being made, done, or failed. */
enum class MessageStatusType { PROCESSING, SUCCESS, FAILED }

/** What a status message tells: work going on, done, or failed. */
enum class StatusType { Processing, Success, Failed }
