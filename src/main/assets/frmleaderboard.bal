{"views": [
{"name": "pnlLeaderboard", "type": "Panel", "parent": "", "left": 0, "top": 0, "width": 800, "height": 510, "color": "#FF1E2A3A"},
{"name": "lblTitleBar", "type": "Label", "parent": "pnlLeaderboard", "left": 0, "top": 0, "width": 800, "height": 40, "text": "Leaderboard", "textSize": 22, "textColor": "#FFFFFFFF", "color": "#FF1E2A3A", "gravity": "center"},
{"name": "lblBack", "type": "Label", "parent": "pnlLeaderboard", "left": 10, "top": 45, "width": 110, "height": 60, "text": "Back", "textSize": 20, "textColor": "#FFFFFFFF", "color": "#FFBE2025", "gravity": "center"},
{"name": "lblRefresh", "type": "Label", "parent": "pnlLeaderboard", "left": 440, "top": 45, "width": 110, "height": 60, "text": "Refresh", "textSize": 20, "textColor": "#FFFFFFFF", "color": "#FF1565C0", "gravity": "center"},
{"name": "lblEmail", "type": "Label", "parent": "pnlLeaderboard", "left": 560, "top": 45, "width": 110, "height": 60, "text": "Email", "textSize": 20, "textColor": "#FFFFFFFF", "color": "#FF1565C0", "gravity": "center"},
{"name": "lblShare", "type": "Label", "parent": "pnlLeaderboard", "left": 680, "top": 45, "width": 110, "height": 60, "text": "Share", "textSize": 20, "textColor": "#FFFFFFFF", "color": "#FF1565C0", "gravity": "center"},
{"name": "spnLeaderboard", "type": "Spinner", "parent": "pnlLeaderboard", "left": 130, "top": 45, "width": 300, "height": 60, "color": "#FF1565C0", "textSize": 20, "textColor": "#FFFFFFFF"},
{"name": "pnlTable", "type": "Panel", "parent": "pnlLeaderboard", "left": 10, "top": 115, "width": 780, "height": 385, "color": "#FFFFFFFF", "visible": false},
{"name": "viewWeb", "type": "WebView", "parent": "pnlTable", "left": 0, "top": 0, "width": 780, "height": 385},
{"name": "lblLoading", "type": "Label", "parent": "pnlLeaderboard", "left": 10, "top": 115, "width": 780, "height": 385, "text": "Loading...", "textSize": 28, "textColor": "#FFFFFFFF", "color": "#FF1E2A3A", "gravity": "center"}
]}
