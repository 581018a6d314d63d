// Stand-in for the face library's face record and its tracking states (face found or lost; face
// distance). With no face engine here no record is ever made.
package com.libface.bh.library;

public class FaceInfo {

    public enum FaceState {
        NORMAL, MISSED
    }

    public enum FaceDistance {
    }
}
