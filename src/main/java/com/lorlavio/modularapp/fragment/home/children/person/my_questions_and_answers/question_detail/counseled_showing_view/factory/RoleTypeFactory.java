/*
 * Lazily created singleton using the holder-class idiom: the nested class's static field is
 * initialized only when getInstance first touches it, and the JVM makes that initialization
 * thread-safe.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.question_detail.counseled_showing_view.factory;

public class RoleTypeFactory {

    private static class RoleTypeFactoryHolder {
        private static final RoleTypeFactory Holder = new RoleTypeFactory();
    }

    public static RoleTypeFactory getInstance() {
        return RoleTypeFactoryHolder.Holder;
    }


    private RoleTypeFactory() {
    }

}
