package com.garlano.ituner.media.player.equalizer

/** The equalizer is the player's audio effects: one type under both names. */
typealias BaseEqualizer = audioeffects.AudioEffects
