package app.camerax

/** The sending API whose messages a kind-1 [CallbackDispatcher] receives the replies of. */
class MessageApi
