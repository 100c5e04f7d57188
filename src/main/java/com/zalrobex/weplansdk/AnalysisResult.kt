package com.zalrobex.weplansdk

/** The result of a web analysis. */
interface AnalysisResult : WebAnalysis
