package com.galsaria.controller;

/**
 * iOS MFi controller hook that the iOS build hands in as ArcadeCanvas.myMFIController.
 */
public interface MFIController {
    void linkController(Gamepad pad);
}
