{"views": [
{"name": "lblBack", "type": "Label", "parent": "", "left": 10, "top": 10, "width": 140, "height": 70, "text": "Back", "textSize": 24, "textColor": "#FFFFFFFF", "color": "#FFBE2025", "gravity": "center"},
{"name": "lblTitle", "type": "Label", "parent": "", "left": 160, "top": 10, "width": 310, "height": 70, "text": "Help", "textSize": 24, "textColor": "#FFFFFFFF", "color": "#FF1E2A3A", "gravity": "center"},
{"name": "lblHelp", "type": "Label", "parent": "", "left": 10, "top": 90, "width": 460, "height": 730, "text": "Login with your club's passcode, then choose App, FDS, Manual timing or Marshal checks. Pick an event, your role and a test, then the competitor. Tap to start and stop the clock, add penalties and Save. Leaderboards shows the results of every event without a passcode.", "textSize": 20, "textColor": "#FF000000", "color": "#FFECEFF1", "gravity": "left|top"}
]}
