package com.lorlavio.modularapp.fragment.home.children.person.promotion.bean;

import java.io.Serializable;

/**
 * A picture of a partner's rights.
 */
public class InterestBean implements Serializable {

}
