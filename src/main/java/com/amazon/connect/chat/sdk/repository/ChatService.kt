/*
 * Declares an empty interface; implementers take on no required members.
 */
package com.amazon.connect.chat.sdk.repository

interface ChatService
