/*
 * Supplies a ChatSession by resolving a ChatService from its Provider and passing it to
 * ChatModule.INSTANCE.provideChatSession, so building a session first builds whatever the
 * ChatService binding yields.
 */
package com.amazon.connect.chat.sdk.di;

import inject.Provider;

import com.amazon.connect.chat.sdk.ChatSession;
import com.amazon.connect.chat.sdk.repository.ChatService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ChatModule_ProvideChatSessionFactory implements Factory<ChatSession> {
  private final Provider<ChatService> chatServiceProvider;

  public ChatModule_ProvideChatSessionFactory(Provider<ChatService> chatServiceProvider) {
    this.chatServiceProvider = chatServiceProvider;
  }

  @Override
  public ChatSession get() {
    // Resolves the ChatService on each call; no instance is stored here, so two get() calls each
    // invoke the module method.
    return provideChatSession(chatServiceProvider.get());
  }

  public static ChatModule_ProvideChatSessionFactory create(
      Provider<ChatService> chatServiceProvider) {
    return new ChatModule_ProvideChatSessionFactory(chatServiceProvider);
  }

  public static ChatSession provideChatSession(ChatService chatService) {
    // A null from the module method becomes a NullPointerException instead of a returned value.
    return Preconditions.checkNotNullFromProvides(ChatModule.INSTANCE.provideChatSession(chatService));
  }
}
