/*
 * An empty class with no fields or methods, carrying no data.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.reward.evevt;

public class RewardClickEvent {
}
