/*
 * Declares an empty event type that carries no data, so only its class identifies the event.
 */
package com.lorlavio.modularapp.fragment.home.children.person.guess.evevt;

public class GuessAddEvent {
}
