package com.lanvefen.phoneclone.entity;

/** A change of the address book. */
public class Event {
}
