{"views": [
{"name": "pnlLeaderboard", "type": "Panel", "parent": "", "left": 0, "top": 0, "width": 480, "height": 830, "color": "#FF1E2A3A"},
{"name": "lblTitleBar", "type": "Label", "parent": "pnlLeaderboard", "left": 0, "top": 0, "width": 480, "height": 60, "text": "Leaderboard", "textSize": 22, "textColor": "#FFFFFFFF", "color": "#FF1E2A3A", "gravity": "center"},
{"name": "lblBack", "type": "Label", "parent": "pnlLeaderboard", "left": 10, "top": 70, "width": 110, "height": 70, "text": "Back", "textSize": 20, "textColor": "#FFFFFFFF", "color": "#FFBE2025", "gravity": "center"},
{"name": "lblRefresh", "type": "Label", "parent": "pnlLeaderboard", "left": 130, "top": 70, "width": 110, "height": 70, "text": "Refresh", "textSize": 20, "textColor": "#FFFFFFFF", "color": "#FF1565C0", "gravity": "center"},
{"name": "lblEmail", "type": "Label", "parent": "pnlLeaderboard", "left": 250, "top": 70, "width": 105, "height": 70, "text": "Email", "textSize": 20, "textColor": "#FFFFFFFF", "color": "#FF1565C0", "gravity": "center"},
{"name": "lblShare", "type": "Label", "parent": "pnlLeaderboard", "left": 365, "top": 70, "width": 105, "height": 70, "text": "Share", "textSize": 20, "textColor": "#FFFFFFFF", "color": "#FF1565C0", "gravity": "center"},
{"name": "spnLeaderboard", "type": "Spinner", "parent": "pnlLeaderboard", "left": 10, "top": 150, "width": 460, "height": 70, "color": "#FF1565C0", "textSize": 20, "textColor": "#FFFFFFFF"},
{"name": "pnlTable", "type": "Panel", "parent": "pnlLeaderboard", "left": 10, "top": 230, "width": 460, "height": 590, "color": "#FFFFFFFF", "visible": false},
{"name": "viewWeb", "type": "WebView", "parent": "pnlTable", "left": 0, "top": 0, "width": 460, "height": 590},
{"name": "lblLoading", "type": "Label", "parent": "pnlLeaderboard", "left": 10, "top": 230, "width": 460, "height": 590, "text": "Loading...", "textSize": 28, "textColor": "#FFFFFFFF", "color": "#FF1E2A3A", "gravity": "center"}
]}
