package com.fenvitia.android.misc.ext

private val quotes = listOf(
    "Every beat counts.",
    "Strong today, stronger tomorrow.",
    "The hardest part was showing up. You did it.",
    "Sweat now, shine later.",
    "Your heart did the work. Be proud of it."
)

/** One of the lines the workout screen shows after a saved workout. */
fun getRandomQuotes(): String = quotes.random()
