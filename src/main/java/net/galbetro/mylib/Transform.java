package net.galbetro.mylib;

/** A model transform: a matrix that starts as the identity. */
public class Transform extends mMatrix {
}
